package com.zaltavan.bean;

import java.lang.reflect.Array;

/**
 * Combines several values into one int hash.
 */
public final class HashUtil {

	/**
	 * Hash a number of objects.
	 * This is not perfect, since {@code [1,2]} and {@code [2,1]} will hash the
	 * same, and {@code null} values will be ignored.
	 * 
	 * @param objects
	 *            Objects to hash.
	 * @return Hash value.
	 */
	public static int hash(final Object... objects) {
		if (objects == null)
			return 0;
		// 17 is the starting value, so any input with no non-null entries hashes to 17.
		int hashValue = 17;
		for (Object object : objects) {
			if (object == null)
				continue;
			// int -> Integer -> (int) value
			else if (object instanceof Byte || object instanceof Short || object instanceof Character
					|| object instanceof Integer)
				hashValue = (37 * hashValue + object.hashCode());
			else if (object instanceof Boolean) {
				// true adds 0 and false adds 1, so a true value leaves the hash unchanged.
				hashValue += (((Boolean) object) ? 0 : 1);
			}
			// float -> Float -> Float.floatToIntBits(float)
			else if (object instanceof Float)
				hashValue += Float.floatToIntBits((Float) object);
			// long -> Long -> (int)(longValue^(longValue>>>32))
			else if (object instanceof Long) {
				// Folds the high 32 bits into the low ones, the same way Long.hashCode does.
				final long v = (Long) object;
				hashValue += (int) (v ^ (v >>> 32));
			}
			// double -> Double -> Double.doubleToLongBits(double) -> Long
			else if (object instanceof Double) {
				final long v = Double.doubleToLongBits((Double) object);
				hashValue += (int) (v ^ (v >>> 32));
			}
			// array -> sum of the element hashes
			else if (object.getClass().isArray()) {
				// Element hashes are summed, so element order does not change the result.
				for (int i = 0, len = Array.getLength(object); i < len; ++i)
					hashValue += hash(Array.get(object, i));
			}
			// reference -> Object -> object.hashCode()
			else
				hashValue += object.hashCode();
		}
		return hashValue;
	}
}
