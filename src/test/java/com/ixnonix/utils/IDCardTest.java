package com.ixnonix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

// The education card screens that call these checks do not compile yet, so the rules are tested
// directly.
public class IDCardTest {

	@Test
	public void acceptsOnlyRealIdNumbers() {
		assertEquals("", IDCard.IDCardValidate("11010519491231002X"));
		assertEquals("", IDCard.IDCardValidate("11010519491231002x"));
		assertEquals("", IDCard.IDCardValidate("110105491231002"));
		assertNotEquals("", IDCard.IDCardValidate("110105194912310021"));
		assertNotEquals("", IDCard.IDCardValidate("110105194902300021"));
		assertNotEquals("", IDCard.IDCardValidate("99010519491231002X"));
		assertNotEquals("", IDCard.IDCardValidate("1101051949123100"));
		assertNotEquals("", IDCard.IDCardValidate("11010519491231A02X"));
	}

	@Test
	public void hashesPasswordsAsLowerCaseHexMd5() {
		assertEquals("202cb962ac59075b964b07152d234b70", Utils.MD5("123"));
		assertEquals("a8105204604a0b11e916f3879aae3b0b", Utils.MD5("密码"));
	}
}
