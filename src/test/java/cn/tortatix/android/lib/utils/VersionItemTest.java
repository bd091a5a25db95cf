/*
 * Checks VersionItem's natural order through Collections.sort: 1.9, then 1.9.2, then 1.10.0. A
 * text compare would put 1.10.0 first, since 10 sorts before 9 as text, and 1.9 must still come
 * before the longer 1.9.2.
 */
package cn.tortatix.android.lib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Version order: parts compare as numbers. */
public class VersionItemTest {

	@Test
	public void sortsPartsAsNumbers() {
		List<VersionItem> items = new ArrayList<VersionItem>(Arrays.asList(
				new VersionItem("1.10.0", ""), new VersionItem("1.9.2", ""), new VersionItem("1.9", "")));
		Collections.sort(items);
		assertEquals("1.9", items.get(0).version);
		assertEquals("1.9.2", items.get(1).version);
		assertEquals("1.10.0", items.get(2).version);
	}
}
