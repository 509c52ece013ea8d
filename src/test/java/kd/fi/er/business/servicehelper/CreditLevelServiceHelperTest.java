/*
 * Tests CreditLevelServiceHelper against one task_creditfiles record, saved fresh before each
 * test: id 501, user 42, level "A", credit value 85.25. It checks the level text for users with
 * and without a file, and opening the credit file form for a user id given as a string. It also
 * checks the message shown when no file is found, and showing the credit info form inside a named
 * container of the same SimpleFormView.
 */
package kd.fi.er.business.servicehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.ShowType;
import kd.bos.form.SimpleFormView;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class CreditLevelServiceHelperTest {

    private final SimpleFormView view = new SimpleFormView("er_dailyreimbursebill");

    @Before
    public void setUp() {
        MemoryStore.clear();
        DynamicObject level = DynamicObject.of("task_creditlevel", "id", 7L, "name", "A");
        SaveServiceHelper.save(new DynamicObject[]{DynamicObject.of("task_creditfiles", "id", 501L, "user", 42L,
                "creditlevel", level, "creditvalue", new BigDecimal("85.25"))});
    }

    @Test
    public void creditLevelOfUserWithAndWithoutFile() {
        // The 85.25 value is shown with one decimal place, as 85.2; a user with no file gets an
        // empty string.
        assertEquals("A 分数:85.2", CreditLevelServiceHelper.getCreditLevelByUserAndView(42L, view));
        assertEquals("A 分数:85.2", CreditLevelServiceHelper.getCreditLevelByTask(42L));
        assertEquals("", CreditLevelServiceHelper.getCreditLevelByUserAndView(43L, view));
    }

    @Test
    public void creditFilesFormOpensForUserWithFile() {
        // The user id goes in as a string; the form opens modally in view status on pk 501, with
        // fromwhere and the calling page id as custom parameters.
        CreditLevelServiceHelper.showCreditFilesForm(view, "42");
        BillShowParameter shown = (BillShowParameter) view.getShownForms().get(0);
        assertEquals("task_creditfiles", shown.getFormId());
        assertEquals(ShowType.Modal, shown.getOpenStyle().getShowType());
        assertEquals(OperationStatus.VIEW, shown.getStatus());
        assertEquals(501L, shown.getPkId());
        assertEquals("tasklist", shown.getCustomParams().get("fromwhere"));
        assertEquals(view.getPageId(), shown.getCustomParams().get("pageid"));
        assertTrue(view.getMessages().isEmpty());
    }

    @Test
    public void unknownOrEmptyUserGetsMessage() {
        CreditLevelServiceHelper.showCreditFilesForm(view, "43");
        // Unknown and empty ids each add a message with the id inserted as given, so the empty id
        // leaves it blank, and no form is shown.
        CreditLevelServiceHelper.showCreditFilesForm(view, "");
        assertEquals("未查询到编号43的信用档案。", view.getMessages().get(0));
        assertEquals("未查询到编号的信用档案。", view.getMessages().get(1));
        assertTrue(view.getShownForms().isEmpty());
        // getCreditFilesID returns null when no file exists; the overload without a view returns
        // 501 for user 42.
        assertNull(CreditLevelServiceHelper.getCreditFilesID(43L, view));
        assertEquals(501L, CreditLevelServiceHelper.getCreditFilesID(42L));
    }

    @Test
    public void creditInfoFormShownInContainer() {
        CreditLevelServiceHelper.showCreditInfoForm(view, 42L, "flexpanel");
        BillShowParameter shown = (BillShowParameter) view.getShownForms().get(0);
        assertEquals("task_creditfilecontrol", shown.getFormId());
        assertEquals(ShowType.InContainer, shown.getOpenStyle().getShowType());
        assertEquals("flexpanel", shown.getOpenStyle().getTargetKey());
        // The user id is passed to the shown form as a long custom parameter.
        assertEquals(42L, shown.getCustomParams().get("userid"));
    }
}
