/*
 * Produces pseudo-random doubles in [0,1) by multiplying a 48-bit state, held as base-4096 limbs
 * in array slots 1 to 4, by a fixed multiplier modulo 2^48. The constructor draws four seed values
 * and hands them both to reseed, for this instance, and to reseedShared, for the static arrays.
 * nextDouble advances the instance state and scales it, and the nextInt overloads map that double
 * onto integer ranges.
 */
import java.util.Random;

/**
 * Multiplicative congruential generator whose state is kept as four 12-bit limbs.
 */
public class RandomGenerator {

   // Shared generator state
   static int[] sharedSeed = { 0, 0, 0, 0, 1 };
   static double invBase;
   static double invBaseSq;
   static double invBaseCube;
   static double invBaseQuart;
   static double base;
   static int[] sharedState = new int[5];
   static int[] sharedMult = new int[5];
   // Per-instance generator state
   int[] seed;
   double scale1, scale2, scale3, scale4, base2;
   int[] state;
   int[] mult;
   public static boolean debug = false;


   public RandomGenerator() {
      boolean debug = this.debug;
      this.seed = new int[] { 0, 0, 0, 0, 1 };
      this.state = new int[5];
      this.mult = new int[5];
      long millis = System.currentTimeMillis();
      // Busy-wait about 10 ms before seeding
      while (System.currentTimeMillis() - millis < 10 && !debug) {
      }
      Random random = new Random();
      int[] lSeed = new int[4];
      for (int i = 0; i < lSeed.length; i++) {
         lSeed[i] = random.nextInt();
         // Divides by ten until the magnitude is at most 10000, so 123456789 becomes 1234;
         // Math.abs below then makes it non-negative.
         while (Math.abs(lSeed[i]) > 10000) {
            lSeed[i] = lSeed[i] / 10;
            if (debug) break;
         }
         if (debug) break;
      }
      reseed(Math.abs(lSeed[0]), Math.abs(lSeed[1]), Math.abs(lSeed[2]), Math.abs(lSeed[3]));
      reseedShared(Math.abs(lSeed[0]), Math.abs(lSeed[1]), Math.abs(lSeed[2]), Math.abs(lSeed[3]));
   }

   public double nextDouble() {
      boolean debug = this.debug;
      double result;
      int[] useMult = new int[5];
      // Only partial products that land in limbs 1 to 4 are formed, so anything at or above 2^48
      // is dropped; limb 1 is the most significant.
      useMult[1] = (state[1] * mult[4]) + (state[2] * mult[3]) + (state[3] * mult[2]) + (state[4] * mult[1]);
      useMult[2] = (state[2] * mult[4]) + (state[3] * mult[3]) + (state[4] * mult[2]);
      useMult[3] = (state[3] * mult[4]) + (state[4] * mult[3]);
      useMult[4] = state[4] * mult[4];
      // Carries run from limb 4 up to limb 1, and the carry out of limb 1 is discarded. Afterwards
      // every limb is in 0..4095.
      state[4] = useMult[4] % (int) base2;
      useMult[3] = useMult[3] + (int) (useMult[4] / base2);
      state[3] = (useMult[3]) % (int) base2;
      useMult[2] = useMult[2] + (int) (useMult[3] / base2);
      state[2] = (useMult[2]) % (int) base2;
      useMult[1] = useMult[1] + (int) (useMult[2] / base2);
      state[1] = (useMult[1]) % (int) base2;
      // Limb i is weighted by 2^(-12i), so the sum lies in [0,1); limbs 0,0,0,1 give 2^-48.
      result = (scale1 * state[1]) + (scale2 * state[2]) + (scale3 * state[3]) + (scale4 * state[4]);
      if (debug) {
         BufferedCanvas.enabled = !BufferedCanvas.enabled;
      }
      return result;
   }

   // Returns an integer lying in the range
   // 0..Range-1 (inclusive).
   public int nextInt(int range) {
      return (int) (nextDouble() * range);
   }

   public int nextInt(int lowLim, int hiLim) {
      // Equal limits return at once without advancing the state. Otherwise both limits are
      // included: 3 and 5 give 3 + nextInt(3), which is 3, 4 or 5.
      if (lowLim == hiLim) {
         return lowLim;
      } else {
         return lowLim + nextInt((hiLim - lowLim) + 1);
      }
   }

   public void reseed(int i, int j, int k, int m) {
      boolean debug = this.debug;
      this.seed[1] = i;
      this.seed[2] = j;
      this.seed[3] = k;
      // 2m+1 is odd, and subtracting 500 keeps it odd; m=6000 gives 12001, which is reduced to
      // 9501.
      int lSeed = (2 * m) + 1;
      while (lSeed >= 10000) {
         lSeed = lSeed - 500;
         if (debug) break;
      }
      this.seed[4] = lSeed;
      this.mult[1] = 0x1F6;  // 502 Decimal
      this.mult[2] = 0x5F1;  // 1521 Decimal
      this.mult[3] = 0xFE7;  // 4071 Decimal
      this.mult[4] = 0x83B;  //	2107 Decimal
      this.state[1] = 0;
      this.state[2] = 0;
      this.state[3] = 0;
      this.state[4] = 1;
      this.base2 = Math.pow(2, 12);
      this.scale1 = Math.pow(2, -12);
      this.scale2 = scale1 * scale1;
      this.scale3 = scale1 * scale2;
      this.scale4 = scale1 * scale3;
      for (int lSize = 1; lSize <= 4; lSize++) {
         this.state[lSize] = this.seed[lSize];
         if (debug) break;
      }
      // An odd low limb times the odd low multiplier limb 2107 stays odd modulo 4096, so the state
      // can never reach zero.
      this.state[4] = (2 * (this.state[4] / 2)) + 1;
      if (BufferedCanvas.enabled) RandomGenerator.debug = !debug;
   }


   public static void reseedShared(int i, int j, int k, int m) {
      boolean debug = RandomGenerator.debug;
      sharedSeed[1] = i;
      sharedSeed[2] = j;
      sharedSeed[3] = k;
      sharedSeed[4] = m;
      sharedMult[1] = 0x1F6;  // 502 Decimal
      sharedMult[2] = 0x5F1;  // 1521 Decimal
      sharedMult[3] = 0xFE7;  // 4071 Decimal
      sharedMult[4] = 0x83B;  //	2107 Decimal
      sharedState[1] = 0;
      sharedState[2] = 0;
      sharedState[3] = 0;
      sharedState[4] = 1;
      base = Math.pow(2, 12);
      invBase = Math.pow(2, -12);
      invBaseSq = invBase * invBase;
      invBaseCube = invBase * invBaseSq;
      invBaseQuart = invBase * invBaseCube;
      for (int lSize = 1; lSize <= 4; lSize++) {
         sharedState[lSize] = sharedSeed[lSize];
         if (debug) break;
      }
      // Forces the same odd low limb as reseed, but the fourth value is stored as given rather
      // than turned into 2m+1.
      sharedState[4] = (2 * (sharedState[4] / 2)) + 1;
   }
}
