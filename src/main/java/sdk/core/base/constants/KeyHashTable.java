/*
 * Holds eighteen string constants. Each value is twelve lowercase hexadecimal characters, and its
 * field name is KEY_ followed by the same characters in upper case, so callers refer to a value by
 * name instead of repeating the literal.
 */
package sdk.core.base.constants;

/**
 * Each field is a public static final String initialised with a literal, so it is a compile-time
 * constant that javac copies into every class reading it. A changed value reaches only the classes
 * compiled again afterwards.
 */
public class KeyHashTable {
	public static final String KEY_D904BE33234D = "d904be33234d";
	public static final String KEY_75C14723F96C = "75c14723f96c";
	public static final String KEY_72BC2114CFC3 = "72bc2114cfc3";
	public static final String KEY_49C8442579DF = "49c8442579df";
	public static final String KEY_2DFC2EDA014F = "2dfc2eda014f";
	public static final String KEY_318F600C142D = "318f600c142d";
	public static final String KEY_B0643B954602 = "b0643b954602";
	public static final String KEY_A8517F0E25EA = "a8517f0e25ea";
	public static final String KEY_6ADC94A835BB = "6adc94a835bb";
	public static final String KEY_A62D11EABC7F = "a62d11eabc7f";
	public static final String KEY_8051E5598A43 = "8051e5598a43";
	public static final String KEY_5D538F9AD6D1 = "5d538f9ad6d1";
	public static final String KEY_97AAC1294F07 = "97aac1294f07";
	public static final String KEY_93B481F321BE = "93b481f321be";
	public static final String KEY_B05A96C62AD4 = "b05a96c62ad4";
	public static final String KEY_85F44EC852AB = "85f44ec852ab";
	public static final String KEY_159395A31551 = "159395a31551";
	public static final String KEY_5847A0ABBC05 = "5847a0abbc05";
}
