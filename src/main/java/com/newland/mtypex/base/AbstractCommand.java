package com.newland.mtypex.base;

/** Command base of the me.display dialect (see {@link com.newland.mtypex.command.AbstractCommand}). */
public abstract class AbstractCommand extends com.newland.mtypex.command.AbstractCommand {
}
