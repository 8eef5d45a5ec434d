/*
 * Encrypts or decrypts a string with the RC4 stream cipher; the same call with the same key
 * reverses itself.
 */
package com.cyvitec.study_tool.util;

import java.util.ArrayList;

public class RC4Util {
    /**
     * RC4加解密算法
     *
     * @param data
     * @param key
     * @return
     */
    public static String RC4(String data, String key) {
        int[] S = new int[256];
        for (int i = 0; i < 256; i++) {
            S[i] = i;
        }
        ArrayList<Character> Data = new ArrayList<Character>();
        int j = 0;
        // Key scheduling: starting from the identity permutation, each slot is swapped with one
        // chosen by the running sum of S values and key characters, cycling through the key.
        for (int i = 0; i < 256; i++) {
            j = (j + (int) S[i] + (int) key.charAt(i % key.length())) % 256;
            int temp = S[i];
            S[i] = S[j];
            S[j] = temp;
        }
        int i = 0;
        j = 0;
        // Each character advances i and j, swaps S[i] and S[j] and XORs in S[(S[i]+S[j]) % 256];
        // since that value is below 256, only the low 8 bits of each char change.
        for (int lenth = 0; lenth < data.length(); lenth++) {
            char text = data.charAt(lenth);
            i++;
            i %= 256;
            j = (j + S[i]) % 256;
            int temp = S[i];
            S[i] = S[j];
            S[j] = temp;
            int index = (S[i] + S[j]) % 256;
            text = (char) (text ^ S[index]);
            Data.add(text);
        }
        StringBuffer result = new StringBuffer();
        for (Character character : Data) {
            result.append(character.charValue());
        }
        return new String(result);

    }

}
