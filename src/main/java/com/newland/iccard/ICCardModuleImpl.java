/*
 * Drives the contact IC card reader by turning each method into one device command run through the
 * inherited execute. The commands check all slot states, power a slot on or off, set the card type
 * for a slot, and exchange raw bytes with a card. Methods that return data cast the reply to that
 * command's Response type and return its contents. Only call sets its own host wait; the other
 * methods use the single-argument execute.
 */
package com.newland.iccard;

import com.newland.core.command.iccard.CheckSlotsStateCommand;
import com.newland.core.command.iccard.PowerOnCommand;
import com.newland.core.command.iccard.SetICCardTypeCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtypex.AbstractCardModule;
import com.newland.mtypex.DeviceContext;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * iccard module impl
 */
public class ICCardModuleImpl extends AbstractCardModule implements ICCardModule {


    public ICCardModuleImpl(DeviceContext deviceContext) {
        super(deviceContext);
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_ICCARDREADER;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public Map<ICCardSlot, ICCardSlotState> checkSlotsState() {
        // One command reports every slot at once, returned as a map from slot to state.
        CheckSlotsStateCommand.Response result = (CheckSlotsStateCommand.Response) execute(new CheckSlotsStateCommand());

        return result.getSlotStates();
    }

    @Override
    public byte[] powerOn(ICCardSlot slot, ICCardType iccardType) {
        // The slot and card type go into the command; the bytes the reader sends back are returned
        // as they are.
        PowerOnCommand.Response result = (PowerOnCommand.Response) execute(new PowerOnCommand(slot, iccardType));
        return result.getData();
    }

    @Override
    public void powerOff(ICCardSlot slot, ICCardType iccardType) {
        // No reply data is read; a failure shows up only as whatever execute throws.
        execute(new com.newland.core.command.iccard.PowerOffCommand(slot, iccardType));
    }

    @Override
    public void setICCardType(ICCardSlot slot, ICCardType iccardType) {
        execute(new SetICCardTypeCommand(slot, iccardType));
    }

    @Override
    public byte[] call(ICCardSlot slot, ICCardType iccardType, byte[] bytes, long
            timeout, TimeUnit unit) {
        // Host wait in whole seconds: toSeconds truncates and 3 more are added. For example, 2500
        // ms gives 2 + 3 = 5 seconds, and a timeout under one second still waits 3 seconds. A
        // timeout beyond the int range wraps when cast.
        int newTimeout = (int) unit.toSeconds(timeout) + 3;

        com.newland.core.command.iccard.ICCardCallCommand.Response result =
                (com.newland.core.command.iccard.ICCardCallCommand.Response) execute(new com.newland.core.command
                .iccard.ICCardCallCommand(slot, iccardType, bytes),
                newTimeout, TimeUnit.SECONDS);

        // Returns the card's reply bytes from the response.
        return result.getData();
    }
}
