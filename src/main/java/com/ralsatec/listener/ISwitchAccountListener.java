package com.ralsatec.listener;

/**
 * The result of an account switch: a login result under its own name, so it can stand wherever a
 * login listener is expected.
 */
public interface ISwitchAccountListener extends ILoginListener {
}
