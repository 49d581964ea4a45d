/*
 * USB print task that adds no behaviour beyond its parent; both constructors only pass their
 * arguments through.
 */
package com.obvoria.utils.thermalprinter.async;

import android.content.Context;

public class AsyncUsbEscPosPrint extends AsyncEscPosPrint {

	public AsyncUsbEscPosPrint(Context context) {
		super(context);
	}

	public AsyncUsbEscPosPrint(Context context, AsyncEscPosPrint.OnPrintFinished onPrintFinished) {
		super(context, onPrintFinished);
	}
}
