package demo;

import java.util.Calendar;

import vmodl.DynamicData;
import vmodl.ManagedObject;
import vmodl.MethodFault;
import vmodl.internal;
import vmodl.link;
import vmodl.optional;
import vmodl.privilege;
import vmodl.secret;
import vmodl.task;
import vmodl.version;

/** The power state of a host. */
@version("demo.version.v2")
enum PowerState { poweredOn, poweredOff, standBy }

/** How to reach a host. */
class HostAccess extends DynamicData {
    /** A note for the operators. */
    @optional String note;
    /** The root password. */
    @secret String password;
    /** The DNS servers, in order. */
    String[] dnsServers;
}

/** The host is busy with another task. */
class HostBusy extends MethodFault {}

/** A long-running operation. */
@task
interface Task extends ManagedObject {}

/** A host. */
interface HostSystem extends ManagedObject {
    /** Its state when it last booted. */
    @privilege("System.Read")
    Runtime runtime = null;
    /** The task that it runs now. */
    @link @optional Task currentTask = null;
    /** How to reach it. */
    HostAccess access = null;
    String vendor = null;
    /** Its power state. */
    @version("demo.version.unstable")
    PowerState powerState = null;

    /** Reboots the host. */
    @task @privilege("Host.Reboot")
    void reboot(boolean force) throws HostBusy;

    /** Shuts the host down. */
    @version("demo.version.v2")
    void shutdown();

    /** Dumps the host's state to its log. */
    @internal
    void dumpState();

    /** A host's state when it last booted. */
    class Runtime extends DynamicData {
        /** When it booted. */
        Calendar bootTime;
    }
}
