package com.mf.mpos.yeepay;

import com.mf.yeepay.mpos.support.MPosCardReader;

public class MPosCardReadermf implements MPosCardReader {
}
