/*
 * Declares a display command that carries no request fields and expects a response class with no
 * fields of its own.
 */
package com.newland.me.display;

import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.command.CommandDefinition;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.command.ResponseDefinition;

@CommandDefinition(code = {-95, 1}, response = PicCommand.PicRequest.class)
public class PicCommand extends AbstractCommand{
	
	@ResponseDefinition
	public static class PicRequest extends CommandResponse {
	}
}
