/*
 * Stand-in for in-app billing, which a desktop cannot have: no purchase is ever completed, so no
 * listener callback comes.
 */
package com.drarato.poker.desktop;

import com.drarato.poker.interfaces.InappListener;

public class DesktopBilling {
	public void buy(String product, InappListener listener) {
		System.out.println("Billing stand-in: the purchase of " + product + " was not completed");
	}
}
