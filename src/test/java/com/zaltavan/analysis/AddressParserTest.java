package com.zaltavan.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zaltavan.bean.AddressVO;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Replies of the address calls the address edit and checkout screens make: a saved address
 * hands back its new id, a refused one the server's reason; the list mode reads the addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressParserTest {

    @Test
    public void addedAddressKeepsItsIdAndARefusalItsReason() {
        AddressParser added = new AddressParser(1);
        added.parse("{\"data\":{\"result\":1,\"addressid\":57}}");
        assertTrue(added.result.success);
        assertEquals(57, ((AddressParser.NoAddressResult) added.result.data).addressId);

        AddressParser refused = new AddressParser(1);
        refused.parse("{\"data\":{\"result\":5}}");
        assertFalse(refused.result.success);
        assertEquals("目前该用户的地址数已达到最大值", refused.result.getMessage());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listModeReadsEveryAddress() {
        AddressParser list = new AddressParser(-1);
        list.parse("{\"data\":{\"result\":1,\"address_list\":[{\"id\":3,\"realName\":\"Li\",\"provinceName\":\"\\t上海\\n\"}]}}");
        List<AddressVO> addresses = (List<AddressVO>) list.result.data;
        assertEquals(1, addresses.size());
        assertEquals("Li", addresses.get(0).realName);
        assertEquals("上海", addresses.get(0).provinceName);
    }
}
