/*
 * Maps storage actions to sandbox setup or to plain and encrypted file reads and writes. "init"
 * sets the sandbox root and the encryptor, and gives no callback reply. The read, write and
 * getfile actions share one setup step: the required path, plus an optional "enc" flag that
 * selects HZFSandBoxFile over HZFRegularFile. Any other action gets no callback.
 */
package com.bravero.framework.storageimpl;

import com.bravero.framework.common.miscutils.HZFDeviceInfoUtil;
import com.bravero.framework.common.miscutils.HZFIoUtil;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.common.miscutils.HZFStringUtil;
import com.bravero.framework.common.types.HZFCallback1;
import com.bravero.framework.hzfmodulestudio.HZFModule;
import com.bravero.framework.hzfmodulestudio.HZFModuleRouter;
import com.bravero.framework.security.HZFEncrypt;
import com.bravero.framework.storage.HZFFile;
import com.bravero.framework.storageimpl.sandbox.HZFSandBox;
import com.bravero.framework.storageimpl.sandbox.HZFSandBoxFile;

import java.io.InputStream;
import java.util.Map;

public class HZFStorageModuleWrapper extends HZFModule {
    @Override
    public void process(String action, Map<String, Object> params, HZFCallback1<Object> callback) {
        if (action.equalsIgnoreCase("init")) {
            // A missing or blank path falls back to a "sandbox" folder under the inner storage
            // path.
            String path = params.get("path") == null ? "" : params.get("path").toString();
            if (HZFStringUtil.isBlank(path)) {
                path = HZFIoUtil.pathCombine(HZFDeviceInfoUtil.getInnerStoragePath(), "sandbox");
            }
            // The encryptor is fetched by URI through the module router, naming the security
            // module's getnas action, and is cast to HZFEncrypt.
            HZFEncrypt encrypt = (HZFEncrypt) HZFModuleRouter.createUri("hzbmr://security/getnas").queryObjectByUri();
            HZFSandBox.init(path, encrypt);
        } else if (action.toLowerCase().startsWith("readfile") || action.toLowerCase().startsWith("writefile")
                || action.equalsIgnoreCase("getfile")) {
            // The prefix test lets any name starting with readfile or writefile reach this point.
            // Only the exact names below act, so "readfilex" produces no callback.
            String path = params.get("path").toString();
            Boolean enc = (Boolean) params.get("enc");
            // A missing "enc" entry counts as false.
            boolean isEnc = HZFStringUtil.nullor(enc, false);
            if (isEnc){
                // If encryption is requested before init has run, a warning is logged and the
                // plain file path is used, so the data is read or written unencrypted.
                if (!HZFSandBox.isInited()){
                    HZFLogUtil.w("qtx", "需要加密，但是加密模块未初始化");
                    isEnc = false;
                }
            }

            if (action.equalsIgnoreCase("readfile")) {
                callback.call(HZFFileUtil.readFile(path, isEnc));
            }
            else if (action.equalsIgnoreCase("readfilestream")) {
                callback.call(HZFFileUtil.readFileStream(path, isEnc));
            }
            else if (action.equalsIgnoreCase("readfilestring")) {
                callback.call(HZFFileUtil.readFileString(path, isEnc));
            }
            else if (action.equalsIgnoreCase("writefile")) {
                boolean res = HZFFileUtil.writeFile(path, isEnc, (byte[]) params.get("data"));

                // Only the two write actions accept a null callback, so a write can run with no
                // reply.
                if (callback != null) {
                    callback.call(res);
                }
            }
            else if (action.equalsIgnoreCase("writefilestream")) {
                boolean res = HZFFileUtil.writeFile(path, isEnc, (InputStream) params.get("stream"));

                if (callback != null) {
                    callback.call(res);
                }
            }
            else if (action.equalsIgnoreCase("getfile")) {
                HZFFile file;
                // Returns the file object without opening it; the sandbox choice follows the same
                // fallback as reads and writes.
                if (isEnc) {
                    file = new HZFSandBoxFile(path);
                }
                else {
                    file = new HZFRegularFile(path);
                }
                callback.call(file);
            }
        }
    }
}
