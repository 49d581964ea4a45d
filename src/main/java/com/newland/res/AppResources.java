/*
 * Static integer resource ids grouped by kind into nested classes; IdRes holds no entries.
 */
package com.newland.res;

public final class AppResources
{
    public static final class IdRes
    {
    }
    
    public static final class DrawableRes
    {
        public static int icon = 2130837504;
    }

	public static final class LayoutRes
	{
		public static int mainLayout = 2130903040;
	}
}
