package com.lanvetra.jcbclient.uiutils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RandomUtils {
	/** 在 [min, max) 中随机取 n 个不重复的数 */
	public static int[] randomCommon(int min, int max, int n) {
		List<Integer> all = new ArrayList<>();
		for (int i = min; i < max; i++) {
			all.add(i);
		}
		Collections.shuffle(all);
		int[] arr = new int[Math.min(n, all.size())];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = all.get(i);
		}
		return arr;
	}
}
