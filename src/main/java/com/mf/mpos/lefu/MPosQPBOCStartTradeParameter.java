/*
 * Class with no fields or methods; instances carry no data.
 */
package com.mf.mpos.lefu;

public class MPosQPBOCStartTradeParameter {
}
