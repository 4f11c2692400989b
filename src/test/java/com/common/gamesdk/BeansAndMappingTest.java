/*
 * Checks that ParamsMapper.toMap turns a GameRoleParams into a map keyed by field name, with
 * values that keep their boxed Java types and with null fields left out.
 */
package com.common.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.common.gamesdk.bean.params.GameRoleParams;
import com.common.gamesdk.common.utils_base.utils.ParamsMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** The game's params bean as the SDK reads it: a map whose values keep their boxed types. */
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
        // assertEquals on boxed values also compares their types, so a Long 3 here, or a Double
        // 12.5 below, would fail.
        assertEquals(Integer.valueOf(3), map.get("dataType"));
        assertEquals(Long.valueOf(1700000000L), map.get("roleCreateTime"));
        assertEquals(Float.valueOf(12.5f), map.get("roleBalance"));
        // roleId was set to null, so there is no key at all; serverId was never set and still maps
        // to "", so its default is empty text, not null.
        assertFalse(map.containsKey("roleId"));
        assertEquals("n", map.get("roleName"));
        assertEquals("", map.get("serverId"));
    }
}
