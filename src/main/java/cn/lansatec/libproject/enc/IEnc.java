package cn.lansatec.libproject.enc;

/**
 * 数据加密
 */
@Deprecated
public interface IEnc {

}
