/*
 * Parses numeric strings to int, long or double and returns 0 instead of throwing when parsing
 * fails, after printing the trace. Several methods parse as one type and cast to another, which
 * truncates or wraps the value.
 */
package com.ma32767.common.commonutils;

import android.util.Log;

public class NumberConvertUtils {
	public static int String2Int(String num) {
		int iNum = 0;
		try {
			// Both null and "12a" give 0, since Integer.parseInt throws NumberFormatException for
			// each.
			iNum = Integer.parseInt(num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return iNum;
	}

	public static double String2Double(String num) {
		double dNum = 0;
		try {
			// Catches any Exception because Double.parseDouble(null) throws NullPointerException,
			// not NumberFormatException.
			dNum = Double.parseDouble(num);
		} catch (Exception e) {
			e.printStackTrace();
		}


		return dNum;
	}
	public static boolean String2DoubleVerify(String num) {
		boolean flag=true;
		try {
			Double.parseDouble(num);
		} catch (Exception e) {
			flag=false;
			e.printStackTrace();

		}

		return flag;

	}
	public static int String2Double2Int(String num) {
		double dNum = 0;
		try {
			dNum = Double.parseDouble(num);
		} catch (Exception e) {
			e.printStackTrace();
		}


		// The cast truncates toward zero: "3.9" gives 3 and "-3.9" gives -3. Values beyond int
		// range clamp to Integer.MAX_VALUE or MIN_VALUE.
		return (int) dNum;
	}
	public static double String2Double2Long(String num) {
		long iNum = 0;
		try {
			double iNumdoub=Double.parseDouble(num);
			// The value is truncated to a long and returned widened back to double, so "7.8" gives
			// 7.0. Only NumberFormatException is caught here, so a null argument throws out of the
			// method.
			iNum = new Double(iNumdoub).longValue();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}


		return  iNum;
	}
	public static long String2Long(String num) {
		long iNum = 0;
		try {
			iNum = Long.parseLong(num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Log.i("===","======e.getMessage()"+e.getMessage());
		}

		return iNum;
	}

	public static int String2Long2Double(String num) {
		long iNum = 0;
		try {
			iNum = Long.parseLong(num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Casting a long to int keeps the low 32 bits, so values past int range wrap: "4294967297"
		// gives 1.
		return (int) iNum;
	}


	public static int String2Long2Int(String num) {
		long iNum = 0;
		try {
			iNum = Long.parseLong(num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Same wrap as above: out-of-range longs keep only their low 32 bits.
		return (int) iNum;
	}
}
