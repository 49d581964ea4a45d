/*
 * Five battery states, used by the electricity callback's success result.
 */
package com.mf.mpos.lefu;

public enum DeviceElectricity {
    BAD_BATTERY, FULL_BATTERY, HIGH_BATTERY, NEED_CHARGE, NORMAL_BATTERY
}
