// Stand-in for the host SDK's union (account/pay) service interface. The project only
// reaches it through a reflective proxy, so no methods are declared here.
package com.bytedance.ttgame.tob.optional.union.api

interface IUnionService
