package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Replacement for the obfuscated Universal Image Loader (com.a.a.*): the called ImageScaleType
 * constant (second in the 1.8 order NONE, IN_SAMPLE_POWER_OF_2, ...).
 */
public final class g {
    public static final ImageScaleType b = ImageScaleType.IN_SAMPLE_POWER_OF_2;
}
