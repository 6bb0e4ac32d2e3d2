package com.valtavel.mocr;

import android.content.Context;
import android.hardware.Camera;

import com.valtavel.mocr.engine.Engine;

import java.util.Map;

public class HexMOcr {
    public HexOcrEngine[] engines = new HexOcrEngine[]{null, null};
    public Context context;
    
    public HexMOcr(Context context) {
    	this.context = context;
	}
    
    private HexOcrEngine getEngineByFormType(FormType formType) {
        EngineType engineType;
        switch (formType) {
            case BankCard:
                engineType = EngineType.Engine_BankCard;
                break;
            case IdCard2_Front:
            case IdCard2_Back:
            default:
                engineType = EngineType.Engine_IdCard;
                break;
        }
        return getOrLoadEngine(engineType);
    }

    private IdCardOcrEngine getIdCardEngine() {
        return (IdCardOcrEngine) getOrLoadEngine(EngineType.Engine_IdCard);
    }

    private HexOcrEngine getOrLoadEngine(EngineType engineType) {
        int index = engineType.ordinal();
        if (engines[index] == null) {
            loadEngine(engineType);
        }
        return engines[index];
    }

    /**
     * 相机是否可以使用
     * @return 可用 true ; 不可用 false
     */
	public static boolean isCameraAvailiable() {
		try {
			//打开摄像头
			Camera c = Camera.open();
			c.stopPreview();
			c.release();
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/** 获取上下文环境 */
	public Context getContext() {
		return this.context;
	}

	
	/**
	 * 获取最后校验二代证的结果
	 * @return 校验结果的对应说明
	 */
	public String getLastCheckIdCardMsg(){
		return getIdCardEngine().getLastCheckIdCardMsg();
	}
	
	/**
	 * 加载OCR 引擎
	 * @param engineType
	 *            引擎类型
	 * @return 0，成功；0以外，失败
	 */
	public int loadEngine(EngineType engineType) {
		int index = engineType.ordinal();
		if (engines[index] == null) {
		    engines[index] = Engine.createEngine(engineType);
		}
		return engines[index].loadEngine(getContext());
	}

	/**
	 * 证件识别(识别图片文件)
	 * @param imgFilePath 图片文件路径
     * @param formType 证件类型 {@link FormType}
	 * @param resultInfo 识别结果存放的Map对象
	 * @return 	返回0,表示调用成功。 其他值表示调用失败。
	 */
	public int readFromFile(String imgFilePath, FormType formType, Map resultInfo){
        HexOcrEngine engine = getEngineByFormType(formType);
        return engine.readFromFile(imgFilePath, formType, resultInfo);
	}

	/**
	 * 设置环境
	 * @param appContext application的environment
	 */
	public void setContext(Context appContext) {
		this.context = appContext;
	}

	/**
	 * 是否需要身份证校验
	 * @param isCheck 校验为true 不校验为false
	 */
	public void setIdCardCheck(boolean isCheck){
		getIdCardEngine().setIdCardCheck(isCheck);
	}


	/**
	 * 设置二代证识别的校验结果
	 * @param wrongLenMsg  校验结果为：17位长度校验错误时的信息说明
	 * @param wrongAreaCodeMsg 校验结果为：地区代码错误时的信息说明
	 * @param wrongBirthMsg 校验结果为：出生日期格式校验错误时的信息说明
	 */
	public void setIdCardCheckMessage(String wrongLenMsg, String wrongAreaCodeMsg, String wrongBirthMsg){
		getIdCardEngine().setIdCardCheckMessage(wrongLenMsg, wrongAreaCodeMsg, wrongBirthMsg);
	}

	/**
	 * 指定需要识别出的二代证字段
	 * @param isOcrNum 是否识别身份证号码
	 * @param isOcrCode 是否识别地址代码
	 */
	public void setIdCardOcrFields(boolean isOcrNum, boolean isOcrCode){
		getIdCardEngine().setOcrFields(isOcrNum, isOcrCode);
	}


	/**
	 * 设置结果图片保存目录
	 * @param engineType 引擎类型
	 * @param path 目录全路径
	 * @return 始终返回 false
	 */
	public boolean setResultImgSavePath(EngineType engineType, String path){
        int iEngine = engineType.ordinal();
        if (engines[iEngine] != null) {
            engines[iEngine].setResultImgPath(path);
        }
		return false;
	}

	/**
	 * 卸载所有的OCR 引擎
	 */
	public void unloadAllEngine(){
		for (int i = 0; i < engines.length; i++) {
			if (engines[i] != null) {
				engines[i].unloadEngine();
                engines[i] = null;
			}
		}
	}

	/**
	 * 卸载指定OCR 引擎
	 * @param engineType 引擎类型
	 */
	public void unloadEngine(EngineType engineType) {
		int iEngine = engineType.ordinal();
		if (engines[iEngine] != null) {
		    engines[iEngine].unloadEngine();
            engines[iEngine] = null;
		}
	}
	
	/**
	 * 获取OcrSDK版本号
	 * @return OcrSDK版本号
	 */
	public String getVersion(){
		return "2.13.11";
	}

}
