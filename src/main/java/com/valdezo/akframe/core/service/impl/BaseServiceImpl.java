package com.valdezo.akframe.core.service.impl;

import com.valdezo.akframe.core.service.BaseService;

/**
 * <li>文件名称: com.valdezo.akframe.core.service.impl.BaseServiceImpl.java </li>
 * <li>文件描述: service层基础写法，统一service层的名称写法（不强制） </li>
 */
public class BaseServiceImpl implements BaseService {
}
