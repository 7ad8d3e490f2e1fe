/*
 * Converts a List to bytes and back with standard Java object serialization, so the list and every
 * element must be Serializable. Both methods swallow failures and return null instead.
 */
package com.duowan.duanzishou.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * list实体类序列化
 *
 */
public final class ListSerializer {
    /**
     * 类实体序列化
     *
     * @param list     类实体
     * @return  字节数组
     */
    public static byte[] serialize(List<? extends Object> list){
        byte[] bytes=null;
        try {
            // 序列化
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(list);
            oos.close();
            bos.close();
            // The bytes are taken after close so that the stream's final bytes are included. A
            // non-serializable element throws an IOException and leaves null.
            bytes=bos.toByteArray();
        } catch (IOException e) {}
        return bytes;
    }

    /**
     * 字节数组类实体反序列
     * @param data  字节数组
     * @return  类实体
     */
    public static List<? extends Object> deserialize(byte[] data) {
        List<? extends Object> list = null;

        // Null or empty input, a malformed stream or an unknown class all give null. Element types
        // are not checked, and a non-List object throws ClassCastException.
        if (data == null || data.length == 0)
            return list;

        try {
            ByteArrayInputStream bis=new ByteArrayInputStream(data);
            ObjectInputStream ois=new ObjectInputStream(bis);
            list=(List<? extends Object>)ois.readObject();
            ois.close();
            bis.close();
        } catch (ClassNotFoundException | IOException e) {}

        return list;
    }
}
