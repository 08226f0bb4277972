/*
 * Checks Permit.haspermit with an Integer or String id against one or two xtlimit strings.
 */
package com.dorlavan.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class PermitTest {

	@Test
	public void haspermit_allFourForms() {
		// Each granted id is stored as "_id,", so "_1,_3," holds 3; with two lists, one holding
		// the id is enough.
		assertTrue(Permit.haspermit(3, "_1,_3,"));
		assertTrue(Permit.haspermit("3", "_3,"));
		assertTrue(Permit.haspermit(3, "_1,", "_3,"));
		assertTrue(Permit.haspermit("3", "_3,", null));
		// Empty or null lists and a null id all deny.
		assertFalse(Permit.haspermit(3, "", "_4,"));
		assertFalse(Permit.haspermit("3", null, null));
		assertFalse(Permit.haspermit((Integer) null, "_3,"));
	}

	@Test
	public void haspermit_matchesWholeIdsOnly() {
		// Because matches need the whole "_3," entry, 33, 13 and a bare "3," all fail.
		assertFalse(Permit.haspermit(3, "_33,"));
		assertFalse(Permit.haspermit("3", "_13,"));
		assertFalse(Permit.haspermit(3, "_33,", "_43,"));
		assertFalse(Permit.haspermit("3", "_33,", "3,"));
	}
}
