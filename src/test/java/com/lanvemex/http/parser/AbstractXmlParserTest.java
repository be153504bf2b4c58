package com.lanvemex.http.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvemex.contact2.Channel;
import com.lanvemex.http.result.ActivityItem;
import com.lanvemex.http.result.ActivityTipsResult;
import com.lanvemex.http.result.InviteCodeResult;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The XML replies (format=xml) of getinvitecode and getactivitytip, read by their SAX parsers. */
@RunWith(RobolectricTestRunner.class)
public class AbstractXmlParserTest {

	@Test
	public void inviteCodeAndResultAreReadFromTheirElements() throws Exception {
		InviteCodeResult ok = (InviteCodeResult) new InviteCodeParser()
				.parse("<root><result>1</result><invitecode>K7P2QX</invitecode></root>");
		assertTrue(ok.isValid());
		assertEquals("K7P2QX", ok.getInviteCode());
		assertFalse(new InviteCodeParser().parseInviteCode("<root><result>203</result></root>").isValid());
	}

	@Test
	public void tipsAreKeyedByTypeThenByChannelWithTheRankUnderNode() throws Exception {
		ActivityTipsResult tips = (ActivityTipsResult) new ActivityTipsParser().parse("<root><result>1</result><items>"
				+ "<type><typevalue>1</typevalue><param><title>Invite</title><content>You are 3rd</content></param></type>"
				+ "<type><typevalue>2</typevalue>"
				+ "<param><paramvalue>wx</paramvalue><title>qiangpiao</title><content>Join me</content>"
				+ "<imgUrl><url>http://h/a.png</url><url>http://h/b.png</url></imgUrl><hideUrl>http://h/dl</hideUrl></param>"
				+ "<param><paramvalue>sms</paramvalue><title>qiangpiao</title><content>Text me</content></param>"
				+ "</type></items></root>");
		assertTrue(tips.isValid());
		assertEquals("You are 3rd", tips.getActivityItems().get(1).getShareMsgs().get("node").getSubtitle());
		ActivityItem share = tips.getActivityItems().get(2);
		Channel wx = share.getShareMsgs().get("wx");
		assertEquals("Join me", wx.getSubtitle());
		assertEquals(Arrays.asList("http://h/a.png", "http://h/b.png"), wx.getTags());
		assertEquals("http://h/dl", wx.getIcon());
		assertEquals("Text me", share.getShareMsgs().get("sms").getSubtitle());
	}
}
