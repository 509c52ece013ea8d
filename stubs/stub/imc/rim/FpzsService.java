/* 远程服务替身（stand-in）：imc 云 rim 应用的发票云服务 FpzsService。内存中按 serialNo 保存发票（发票 JSON），记下单据（entityId、billId）所持的发票及凭证；识别不做 OCR，读取 fileDownUrl 所指文件中的发票 JSON。返回 {errcode, description[, data]}，0000 为成功。 */
package stub.imc.rim;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class FpzsService {

    private final Map<String, JSONObject> invoices = new HashMap<>();
    private final Map<String, Set<String>> bills = new HashMap<>();
    private final Map<String, Object> vouchers = new HashMap<>();
    private long seq;

    public synchronized Map<String, Object> recognitionCheck(Map<String, Object> param) {
        String url = String.valueOf(param.get("fileDownUrl"));
        JSONObject invoice;
        try {
            Path path = url.startsWith("file:") ? Paths.get(URI.create(url)) : Paths.get(url);
            invoice = JSON.parseObject(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        } catch (Exception e) {
            invoice = null;
        }
        if (invoice == null) {
            return answer("1002", "发票文件无法识别：" + url, null);
        }
        if (invoice.getString("serialNo") == null) {
            invoice.put("serialNo", "FP" + ++seq);
        }
        invoices.put(invoice.getString("serialNo"), invoice);
        return answer("0000", "识别成功", Collections.singletonList(invoice));
    }

    public synchronized Map<String, Object> save(Map<String, Object> param) {
        List<String> serialNos = strings(param.get("serialNos"));
        Map<String, Object> unknown = unknownInvoice(serialNos);
        if (unknown != null) {
            return unknown;
        }
        serialNos.forEach(serialNo -> invoices.get(serialNo).put("status", param.get("status")));
        bills.computeIfAbsent(billKey(param), k -> new LinkedHashSet<>()).addAll(serialNos);
        return answer("0000", "保存成功", null);
    }

    public synchronized Map<String, Object> delete(Map<String, Object> param) {
        return bills.remove(billKey(param)) == null ? answer("1001", "单据不存在：" + billKey(param), null) : answer("0000", "删除成功", null);
    }

    public synchronized Map<String, Object> checkNew(Map<String, Object> param) {
        List<String> serialNos = strings(Collections.singletonList(param.get("serialNo")));
        Map<String, Object> unknown = unknownInvoice(serialNos);
        if (unknown != null) {
            return unknown;
        }
        invoices.get(serialNos.get(0)).put("checkStatus", "1");
        return answer("0000", "查验成功", invoicesOf(serialNos));
    }

    public synchronized Map<String, Object> queryVerify(Map<String, Object> param) {
        List<String> serialNos = strings(param.get("serialNos"));
        Map<String, Object> unknown = unknownInvoice(serialNos);
        return unknown != null ? unknown : answer("0000", "查询成功", invoicesOf(serialNos));
    }

    public synchronized Map<String, Object> queryInvoiceAndFile(Map<String, Object> param) {
        Set<String> serialNos = bills.get(billKey(param));
        return serialNos == null ? answer("1001", "单据不存在：" + billKey(param), null) : answer("0000", "查询成功", invoicesOf(serialNos));
    }

    public synchronized Map<String, Object> saveVoucher(Map<String, Object> param) {
        Map<String, Object> unknown = unknownInvoice(strings(param.get("serialNos")));
        if (unknown != null) {
            return unknown;
        }
        vouchers.put(String.valueOf(((Map<?, ?>) param.get("voucherInfo")).get("vouchId")), param);
        return answer("0000", "保存凭证成功", null);
    }

    public synchronized Map<String, Object> deleteVoucher(Map<String, Object> param) {
        Object vouchId = param.get("vouchId");
        return vouchers.remove(String.valueOf(vouchId)) == null ? answer("1001", "凭证不存在：" + vouchId, null) : answer("0000", "删除凭证成功", null);
    }

    public synchronized Map<String, Object> editInvoice(Map<String, Object> param) {
        List<String> serialNos = strings(Collections.singletonList(param.get("serialNo")));
        Map<String, Object> unknown = unknownInvoice(serialNos);
        if (unknown != null) {
            return unknown;
        }
        invoices.get(serialNos.get(0)).putAll(param);
        return answer("0000", "修改成功", null);
    }

    private Map<String, Object> unknownInvoice(List<String> serialNos) {
        for (String serialNo : serialNos) {
            if (!invoices.containsKey(serialNo)) {
                return answer("1001", "发票不存在：" + serialNo, null);
            }
        }
        return null;
    }

    private List<JSONObject> invoicesOf(Collection<String> serialNos) {
        List<JSONObject> result = new ArrayList<>();
        serialNos.forEach(serialNo -> result.add((JSONObject) invoices.get(serialNo).clone()));
        return result;
    }

    private static List<String> strings(Object values) {
        List<String> result = new ArrayList<>();
        if (values instanceof Collection) {
            ((Collection<?>) values).forEach(v -> result.add(String.valueOf(v)));
        }
        return result;
    }

    private static String billKey(Map<String, Object> param) {
        return param.get("entityId") + "#" + param.get("billId");
    }

    private static Map<String, Object> answer(String errcode, String description, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", errcode);
        answer.put("description", description);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }
}
