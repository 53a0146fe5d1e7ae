/*
 * Stands in for the payment service the registration pays through: it answers every payment
 * request at once, unpaid (RESULT_CANCELED), unless a test has called SetPaid(true).
 */
package billing;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity
{
	private static boolean paid = false;

	/**
	 * For tests only: whether the following requests are answered as paid.
	 */
	public static void SetPaid(boolean isPaid)
	{
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setResult(paid ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
