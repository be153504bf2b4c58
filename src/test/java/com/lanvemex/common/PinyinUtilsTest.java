package com.lanvemex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pinyin and T9 keys that contact and call-log search match against. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinyinUtilsTest {
    @Test
    public void nameGivesPinyinInitialsAndKeypadKeys() {
        Set<String> variants = PinyinUtils.getPinyinVariants("张三");
        assertEquals(Collections.singleton("zhang_san"), variants);
        assertEquals(Collections.singleton("zs"), PinyinUtils.toInitials(variants));
        assertEquals("94264726", PinyinUtils.toKeypadDigits("zhang_san"));
        assertEquals("zhang_san_", PinyinUtils.toPinyin("张 三"));
    }

    @Test
    public void polyphonicNameGivesEveryReading() {
        // 单 reads dan, shan and chan: each full reading is kept so any of them matches
        Set<String> variants = PinyinUtils.getPinyinVariants("单");
        assertTrue(variants.contains("dan") && variants.contains("shan"));
        assertTrue(PinyinUtils.toInitials(Collections.<String>emptySet()) == null);
    }
}
