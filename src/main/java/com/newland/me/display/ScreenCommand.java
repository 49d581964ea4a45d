/*
 * Declares a display command that sends no request fields and whose response class defines no
 * fields of its own, so only what the base response carries comes back.
 */
package com.newland.me.display;

import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseDefinition;

@CommandDefinition(code = { -95, 10 }, response = ScreenCommand.ScreenRequest.class)
public class ScreenCommand extends AbstractCommand {

	@ResponseDefinition
	public static class ScreenRequest extends CommandResponse {
		
	}

	
}
