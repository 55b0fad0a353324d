package external.alipay.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PayResultTest {

    @Test
    public void readsStatusMemoAndResult() {
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"}");
        assertEquals("9000", paid.resultStatus);
        assertEquals("", paid.memo);
        assertEquals("partner=\"1\"&success=\"true\"", paid.result);

        PayResult cancelled = new PayResult("resultStatus={6001};memo={用户中途取消};result={}");
        assertEquals("6001", cancelled.resultStatus);
        assertEquals("用户中途取消", cancelled.memo);
    }

    @Test
    public void missingAnswerLeavesNoStatus() {
        assertNull(new PayResult(null).resultStatus);
    }
}
