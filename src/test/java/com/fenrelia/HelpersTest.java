/*
 * Checks the string, JSON and number helpers of the SDK adapter base through a FenreliaSDK
 * instance. Each helper is also checked for its fallback on empty, missing, null or malformed
 * input.
 */
package com.fenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrelia.miaolequick.FenreliaSDK;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The helpers that the adapter base offers its subclasses.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final IFenreliaSDK sdk = new FenreliaSDK();

    @Test
    public void mapToUrlEncodesValuesOnly() {
        Map<String, String> params = new LinkedHashMap<>();
        assertEquals("", sdk.mapToUrl(params));
        params.put("a b", "x y");
        params.put("b", "&=");
        params.put("c", null);
        // Keys are left as given, while values are URL-encoded with space as "+"; a null value
        // becomes empty. Pairs follow the map's insertion order.
        assertEquals("a b=x+y&b=%26%3D&c=", sdk.mapToUrl(params));
    }

    @Test
    public void md5GivesLowercaseHex() {
        // These are the standard MD5 digests of the empty string and of "abc".
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", sdk.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", sdk.md5("abc"));
    }

    @Test
    public void jsonValuesFallBackToDefaults() throws Exception {
        JSONObject object = new JSONObject("{\"n\":5,\"e\":\"\",\"o\":{\"a\":1},\"s\":\"{\\\"b\\\":2}\",\"bad\":\"x\"}");
        assertEquals("5", sdk.getJValue(object, "n", "d"));
        // An empty string counts as missing and yields the default, as do an absent key and a null
        // object; a number comes back as text.
        assertEquals("d", sdk.getJValue(object, "e", "d"));
        assertEquals("d", sdk.getJValue(object, "none", "d"));
        assertEquals("d", sdk.getJValue(null, "n", "d"));
        assertEquals(1, sdk.getOValue(object, "o", null).getInt("a"));
        // A string that holds JSON is parsed into an object. Unparseable or absent values give an
        // empty object rather than the null default.
        assertEquals(2, sdk.getOValue(object, "s", null).getInt("b"));
        assertEquals(0, sdk.getOValue(object, "bad", null).length());
        assertEquals(0, sdk.getOValue(object, "none", null).length());
        assertEquals(0, sdk.str2Json("not json").length());
        assertEquals(0, sdk.str2Json(null).length());
    }

    @Test
    public void numbersAndLetterDigitChecks() {
        assertEquals(12, sdk.stringToInt("12", 7));
        // Decimals, values past Integer.MAX_VALUE and null all give the default.
        assertEquals(7, sdk.stringToInt("1.5", 7));
        assertEquals(7, sdk.stringToInt("2147483648", 7));
        assertEquals(7, sdk.stringToInt(null, 7));
        assertTrue(sdk.isLetterDigit("ab12CD"));
        assertFalse(sdk.isLetterDigit("a b"));
        assertFalse(sdk.isLetterDigit(""));
        // A blank string passes this check, while a leading space before letters fails it.
        assertTrue(sdk.isLetterDigitNotNull("  "));
        assertFalse(sdk.isLetterDigitNotNull(" ab"));
        assertTrue(sdk.isLetterDigitNotNull("ab"));
    }
}
