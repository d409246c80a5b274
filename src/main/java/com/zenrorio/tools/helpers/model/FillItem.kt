/*
 * Stateless class; without an equals override, each instance equals only itself.
 */
package com.zenrorio.tools.helpers.model

class FillItem
