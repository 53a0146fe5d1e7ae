/*
 * Groups account identifiers, two RSA key strings and a plugin package file name as static
 * constants, so callers read them without creating an instance.
 */
package App.ObbeVik.Alipay;

public class PartnerConfig {

    public static final String PARTNER = "YOUR_PARTNER_ID";
    public static final String SELLER = "YOUR_SELLER_ID";
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCYNzB0Lo5F29/+ljJMZxRYNLaAmOQ/ZdOWTQHP KeFBUXpPycxdI5AlV3Pgy3qoKrV/f9QBTrPyrjOKcuvIDWEStWIcpZOTUqXpFjq7+BjndXw/8fOE JERu0vqKle0RkW3MkOfMZkUBPkOfPrwYrtN5wXKvZSkNBnDji7urJhD62wIDAQAB";

    public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin223_0309.apk";
}
