/*
 * Adapts the reader for K21 devices by replacing single-type power-on with PowerOnK21Command and
 * adding a multi-type power-on that takes an askloop byte, plus a card activation call. All other
 * card operations are inherited unchanged.
 */
package com.newland.me.rfcard;

import com.newland.me.command.rfcard.ActivateCardCommand;
import com.newland.me.command.rfcard.PowerOnK21Command;
import com.newland.mtype.module.common.rfcard.K21RFCardModule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.newland.mtypex.DeviceContext;

import java.util.concurrent.TimeUnit;

public class K21RFCardReader extends BaseRFCardReader implements K21RFCardModule {

    public K21RFCardReader(DeviceContext ctx){
        super(ctx);
    }


    @Override
    public RFResult powerOn(RFCardType rfCardType, int useTime) {
        // The call goes through dynamic dispatch to the K21 three-argument powerOn below.
        return this.powerOn(rfCardType, useTime, null);
    }

    /**
     * 寻卡
     */
    @Override
    public RFResult powerOn(RFCardType rfCardType,int timeout,String indexList) {

        // indexList is not passed to PowerOnK21Command, so the null from the two-argument form has
        // no effect. The wait is timeout plus three seconds.
        PowerOnK21Command.PowerOnK21Response response= (PowerOnK21Command.PowerOnK21Response) super.execute(new PowerOnK21Command(rfCardType,timeout),(timeout+3),TimeUnit.SECONDS);

        if(response == null){
            throw new NullPointerException("response is null!");
        }
        return new RFResult(response.getCardType(),response.getSerialNo(),response.getCardData());
    }
    /**
     * 寻卡,多种卡类型
     *
     * @param rfCardTypes
     * @param timeout
     * @param timeUnit
     */
    @Override
    public RFResult powerOn(RFCardType[] rfCardTypes, int timeout, TimeUnit timeUnit,byte askloop) {
        // Same conversion as the base class: for example, 3000 ms becomes 3 seconds and a 6-second
        // wait. askloop is passed to the command unchanged.
        int intvTimeout = (int) timeUnit.toSeconds(timeout);
        PowerOnK21Command.PowerOnK21Response response = (PowerOnK21Command.PowerOnK21Response) super.execute(new PowerOnK21Command(rfCardTypes, intvTimeout,askloop), intvTimeout + 3, TimeUnit.SECONDS);

        if (response == null) {
            throw new NullPointerException("response is null!");
        }
        return new RFResult(response.getCardType(), response.getSerialNo(), response.getCardData());
    }

    /**
     * 激活非接触式卡
     */
    @Override
    public RFResult activateRFCard() {
        ActivateCardCommand.ActivateCardResponse response= (ActivateCardCommand.ActivateCardResponse) execute(new ActivateCardCommand());
        if(response == null){
            throw new NullPointerException("response is null!");
        }
        // The result holds only the card type and serial number, and its card data is null.
        return new RFResult(response.getCardType(), response.getSerialNo(),null);
    }

    @Override
    public byte[] getCardATS() {
        return null;
    }

}
