package com.zenrorio;

public final class BuildConfig {
   public static final String APPLICATION_ID = "com.zenrorio.ant";
   public static final String BUILD_TYPE = "release";
   public static final Boolean changeHostOnFly = true;
   public static final boolean DEBUG = false;
   public static final String FLAVOR = "ant";
   public static final Boolean isInstaCloseTvGuide = true;
   public static final Boolean isLowSpeedScrolling = true;
   public static final Boolean isValidateWithCustomerEmailValidator = true;
   public static final int lowSpeedScrollingDelay = 50;
   public static final boolean showCasePaginationEnabled = true;
   public static final String USER_AGENT = "ant/2.5.176/android";
   public static final int VERSION_CODE = 205176;
   public static final String VERSION_NAME = "2.5.176";
   public static final String acceptableActions = "avod";
   public static final int ageLimitDuration = 8;
   public static final int ageLimitStart = 10;
}
