/*
 * Holds one shared server address string as a static constant.
 */
package App.ObbeVik.Alipay;

public class Constant
{
	public static final String server_url ="https://msp.alipay.com/x.htm";
	


}
