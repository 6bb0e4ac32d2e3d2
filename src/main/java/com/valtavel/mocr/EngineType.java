package com.valtavel.mocr;

/**
 * 识别引擎类型
 */
public enum EngineType {
    // 身份证
    Engine_IdCard,
    // 银行卡
    Engine_BankCard
        ;
}
