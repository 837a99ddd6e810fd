/*
 * Checks that CryptoUtil.encrypt returns text that neither equals nor contains its input, and that
 * decrypt restores it. It then checks that UserInfoManager.setUserInfo stores the user record
 * encrypted in preferences, and that a newly constructed manager reads every field back from that
 * stored value. setUp gives ActivityStack the Robolectric application before each test.
 */
package com.lib.common.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.to.base.common.PrefsHelper;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;

import app.user.UserInfoManager;
import new_.double_.base.ActivityStack;

/** CryptoUtil (the SDK's former CrypUtils) is a real cipher, and the user record survives a restart through it. */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Before
    public void setUp() {
        ActivityStack.getInstance().setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void encryptHidesTheTextAndDecryptGivesItBack() {
        // The samples are a single character, JSON shaped like the stored records, and non-ASCII
        // text with spaces and digits.
        String[] samples = {"a", "{\"appId\":\"x\",\"leftGold\":\"12\"}", "提现 100 元"};
        for (String plain : samples) {
            String enc = CryptoUtil.encrypt(plain);
            assertNotEquals(plain, enc);
            assertFalse(enc.contains(plain));
            assertEquals(plain, CryptoUtil.decrypt(enc));
        }
        // A null input to decrypt returns null rather than throwing.
        assertNull(CryptoUtil.decrypt(null));                // nothing stored yet: no crash
    }

    @Test
    public void storedUserInfoReadsBackAfterRestart() throws Exception {
        // the wallet as a reply without leftCost gives it
        CheckinInfo wallet = CheckinInfo.parse("{\"leftGold\":\"1234\",\"leftRedpacket\":\"5.5\",\"currentRedPacketSeq\":3}");
        // The distinctive system user id lets the test see whether it appears in plain form in
        // storage.
        UserInfo info = new UserInfo("token-1", "app-user", "sys-user-7", "", "nick", "open", "union");
        info.setPayUserRedpacketInfoBo(wallet);
        UserInfoManager.getInstance().setUserInfo(info);

        // Reads the raw string the manager wrote, straight from the "sp_name_withdraw"
        // preferences.
        String stored = PrefsHelper.get("sp_name_withdraw").getString("sp_key_user_info");
        assertFalse(stored.contains("sys-user-7"));          // not kept as plain JSON
        // The decrypted value must equal the record's own JSON, so what is stored is exactly that
        // JSON, encrypted.
        assertEquals(info.toJson(), CryptoUtil.decrypt(stored));

        // A new process: the manager's constructor reads the stored record back.
        Constructor<UserInfoManager> ctor = UserInfoManager.class.getDeclaredConstructor();
        // setAccessible lets the test call the declared no-argument constructor and build a second
        // manager beside the singleton, so its state can come only from storage.
        ctor.setAccessible(true);
        UserInfoManager restarted = ctor.newInstance();
        assertEquals("sys-user-7", restarted.getSysUserId());
        assertEquals("token-1", restarted.getToken());
        // 1234 and 5.5 are the wallet's leftGold and leftRedpacket strings, which come back as
        // numbers.
        assertEquals(1234, restarted.getPoints());
        assertEquals(5.5f, restarted.getRatio(), 0f);
        assertEquals("union", restarted.getUserInfo().getWechatUnionId());
        // 3 is the wallet's currentRedPacketSeq, so the nested wallet object survives the round
        // trip too.
        assertEquals(3, restarted.getUserInfo().getPayUserRedpacketInfoBo().getCurrentRedPacketSeq());
    }
}
