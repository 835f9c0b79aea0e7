/*
 * Lists the pull-to-refresh modes with integer codes 0 to 4 and reports which pull directions each
 * mode allows.
 */
package com.sellario.faceauth;

public enum RefreshMode
{
    DISABLED(0x00), 

    PULL_FROM_START(0x01), 

    PULL_FROM_END(0x02), 

    BOTH(0x03), 

    MANUAL_REFRESH_ONLY(0x04);

    public static RefreshMode defaultMode = PULL_FROM_START; 
    
    public static RefreshMode pullFromEndMode = PULL_FROM_END;
    /**
     * Always returns PULL_FROM_START, whatever the assignable defaultMode field holds.
     */
    public static RefreshMode getDefault()
    {
        return PULL_FROM_START;
    }

    /**
     * Returns the mode whose code matches, so 3 gives BOTH. An unknown code such as 7 gives
     * PULL_FROM_START.
     */
    public static RefreshMode fromValue(int modeValue)
    {
        for (RefreshMode mode : RefreshMode.values())
        {
            if (modeValue == mode.getValue())
            {
                return mode;
            }
        }

        // If not, return default
        return getDefault();
    }

    private int modeValue;

    RefreshMode(int modeInt)
    {
        this.modeValue = modeInt;
    }

    public int getValue()
    {
        return modeValue;
    }

    public boolean isPullEnabled()
    {
        return this != DISABLED && this != MANUAL_REFRESH_ONLY;
    }

    public boolean isPullFromStart()
    {
        return this == PULL_FROM_START || this == BOTH;
    }

    public boolean isPullFromEnd()
    {
        // MANUAL_REFRESH_ONLY counts as pulling from the end here, even though isPullEnabled is
        // false for it.
        return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
    }
}
