/*
 * Response model for confirming an order; it adds nothing to BaseResult.
 */
package com.melviren.j2_palmplesdk.model.billing;

import com.melviren.j2_palmplesdk.model.BaseResult;

public class OrderConfirmResult extends BaseResult{
}
