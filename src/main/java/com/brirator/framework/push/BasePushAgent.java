/*
 * Push agent type that adds nothing of its own and has only what it inherits from BaseAgent.
 */
package com.brirator.framework.push;

import com.brirator.framework.base.BaseAgent;

public class BasePushAgent extends BaseAgent {

}
