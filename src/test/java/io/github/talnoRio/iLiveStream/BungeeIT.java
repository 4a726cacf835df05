/*
 * Runs HostTest's jobs on the BungeeCord proxy host.
 */
package io.github.talnoRio.iLiveStream;

class BungeeIT extends HostTest
{
  BungeeIT()
  {
    super("standin.BungeeProxy");
  }
}
