package com.lanvemex.common;

import java.util.Random;

public class RandomUtils
{
    static final long seed = System.currentTimeMillis();
    static Random random = new Random(seed);

    /**
     * n must be positive, because n of 0 throws ArithmeticException.
     */
    public static int nextInt(int n)
    {
        return Math.abs(random.nextInt()) % n;
    }

    public static String randomAlphanumeric(int length)
    {
        int range = 26 + 26 + 10; // characters A..Za..z0..9
        byte[] text = new byte[length];
        int t;
        for (int i = 0; i < length; i++)
        {
            t = nextInt(range);
            // Maps 0–9 to digits, 10–35 to A–Z and 36–61 to a–z, so t=12 gives 'C' and t=40 gives
            // 'e'.
            if (t < 10)
                t += '0';
            else if (t < 36)
                t += 'A' - 10;
            else
                t += 'a' - 36;
            text[i] = (byte) t;
        }
        return new String(text);
    }
}
