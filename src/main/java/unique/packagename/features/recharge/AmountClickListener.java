/*
 * Click listener bound to one recharge amount row; it passes its amountIndex and the row adapter's
 * activity to RechargeActivity.purchaseItem.
 */
package unique.packagename.features.recharge;

import android.view.View;

final class AmountClickListener implements View.OnClickListener {
	
	final RechargeRowAdapter owner;
	
	/**
	 * Position of the amount this listener buys, fixed at construction.
	 */
	final int amountIndex;

	AmountClickListener(final RechargeRowAdapter owner, final int amountIndex) {
		this.owner = owner;
		this.amountIndex = amountIndex;
	}

	@Override
	public void onClick(final View v) {
		RechargeActivity.purchaseItem(owner.activity, amountIndex);
	}

}
