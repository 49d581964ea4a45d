package com.newland.lcd.command;

import com.newland.mtypex.command.BaseCmd;
import com.newland.mtypex.protocol.BaseResponse;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.SRP;

@Command(type = {-95, 10}, response = RefreshScreen.RefreshScreenResponse.class)
public class RefreshScreen extends BaseCmd {

    @SRP
    public static class RefreshScreenResponse extends BaseResponse {
    }
}
