package com.common.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.gamesdk.bean.info.AccountEventResultInfo;
import com.common.gamesdk.bean.info.PlayerInfo;
import com.common.gamesdk.bean.params.GameRoleParams;
import com.common.gamesdk.bean.params.PayParams;
import com.common.gamesdk.common.utils_base.utils.ArrayNeighbors;
import com.common.gamesdk.common.utils_base.utils.CheckUtils;
import com.common.gamesdk.common.utils_base.utils.ParamsMapper;
import com.common.gamesdk.common.utils_base.utils.json.GsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The game's beans as the SDK reads and writes them: the params map and the account-event JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeansAndMappingTest {

    @Test
    public void paramsMapKeepsBoxedTypesAndSkipsNulls() {
        GameRoleParams role = new com.gallerel.gamesdk.bean.params.GameRoleParams(); // flavour subtype
        role.setDataType(3);
        role.setRoleCreateTime(1700000000L);
        role.setRoleBalance(12.5f);
        role.setRoleId(null);
        role.setRoleName("n");
        HashMap<String, Object> map = ParamsMapper.toMap(role);
        assertEquals(Integer.valueOf(3), map.get("dataType"));
        assertEquals(Long.valueOf(1700000000L), map.get("roleCreateTime"));
        assertEquals(Float.valueOf(12.5f), map.get("roleBalance"));
        assertFalse(map.containsKey("roleId"));
        assertEquals("n", map.get("roleName"));
        assertEquals("", map.get("serverId"));

        PayParams pay = new PayParams();
        pay.setAmount(600);
        HashMap<String, Object> payMap = ParamsMapper.toMap(pay);
        assertEquals(Integer.valueOf(600), payMap.get("amount"));
        // unset required fields stay "", which the project refuses
        assertTrue(CheckUtils.isEmpty((String) payMap.get("cpOrder"), "x"));
        assertFalse(CheckUtils.isEmpty("a", "b"));

        // the primitive-array forms box, and the null-safe equals finds the neighbour
        assertEquals(Long.valueOf(3L), ArrayNeighbors.getNext(ParamsMapper.toObjectArray(new long[]{1, 2, 3}), 2L, 0L, false));
        assertEquals(Integer.valueOf(1), ArrayNeighbors.getNext(ParamsMapper.toObjectArray(new int[]{1, 2, 3}), 3, 0, true));
        assertTrue(ParamsMapper.isEquals(null, null) && !ParamsMapper.isEqual(null, "a"));
    }

    @Test
    public void accountEventJsonCarriesMessageAndToken() throws Exception {
        AccountEventResultInfo info = new AccountEventResultInfo();
        info.setEventType(1000);
        info.setStatusCode(201);
        info.setMsg("user login success");
        PlayerInfo player = new PlayerInfo();
        player.setToken("tok-1");
        info.setPlayerInfo(player);
        GsonUtils.getInstance();
        JSONObject json = new JSONObject(GsonUtils.toJson(info));
        assertEquals(1000, json.getInt("eventType"));
        assertEquals(201, json.getInt("statusCode"));
        assertEquals("user login success", json.getString("message"));
        assertEquals("tok-1", json.getJSONObject("playerInfo").getString("token"));

        AccountEventResultInfo empty = new AccountEventResultInfo();
        empty.setPlayerInfo(new PlayerInfo());
        JSONObject bare = new JSONObject(GsonUtils.toJson(empty));
        assertEquals("", bare.getString("message"));
        assertFalse(bare.getJSONObject("playerInfo").has("token"));
    }
}
