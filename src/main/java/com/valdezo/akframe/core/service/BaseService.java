package com.valdezo.akframe.core.service;

/**
 * <li>文件名称: com.valdezo.akframe.core.service.BaseService.java </li>
 * <li>文件描述: service层基础写法，统一service层的名称写法（不强制） </li>
 */
public interface BaseService {
}
