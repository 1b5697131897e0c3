package com.ralsatec.base;

/**
 * A factory that an environment (e.g. the cloud platform) hands out to build its own parts.
 */
public interface IFactoryBase {
}
